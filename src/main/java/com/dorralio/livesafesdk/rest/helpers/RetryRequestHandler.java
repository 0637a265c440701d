/*
 * Runs Rx requests and, when one fails while the held Activity is alive and not finishing, shows
 * an AlertDialog offering retry or cancel. Each make overload subscribes once and routes errors to
 * the matching handleError. That method prints the stack trace and builds the dialog. Choosing
 * retry re-subscribes to the same request and sends any new error back through handleError, so the
 * user can retry any number of times. Overloads that take onFailure call it with null when Cancel
 * is pressed. When the Activity is gone, an error produces no dialog and no callback.
 */
package com.dorralio.livesafesdk.rest.helpers;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dorralio.livesafesdk.R;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Action1;

public class RetryRequestHandler {
    /**
     * Held weakly so that a pending request does not keep a closed Activity in memory. Every
     * dialog path first checks get() for null and checks isFinishing, so no dialog is shown on an
     * Activity that is going away.
     */
    private WeakReference<Activity> activity;

    public RetryRequestHandler(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Serves the message-only overload. The text goes in the dialog body through setMessage, and
     * Cancel just closes the dialog with no callback.
     */
    private <T> void handleError(Throwable ex, final Observable<T> request, final Action1<T> onSuccess,
                                 final String pMessage) {
        ex.printStackTrace();

        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            new AlertDialog.Builder(activity.get()).setMessage(pMessage).setPositiveButton(R.string
                    .error_contacting_server_retry, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int whichButton) {
                    // The dialog is dismissed only after the retried request terminates, whether
                    // it succeeds or fails. Another error re-enters this same method and shows a
                    // fresh dialog.
                    request.doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            dialog.dismiss();
                        }
                    }).subscribe(onSuccess, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable ex) {
                            handleError(ex, request, onSuccess, pMessage);
                        }
                    });
                }
            }).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).setCancelable(true).create().show();
        }
    }


    /**
     * Default form: a failure shows the error_contacting_server_message title, and Cancel reports
     * nothing back.
     */
    public <T> void make(final Observable<T> request, final Action1<T> onSuccess) {
        request.subscribe(onSuccess, new Action1<Throwable>() {
            @Override
            public void call(Throwable ex) {
                handleError(ex, request, onSuccess);
            }
        });
    }

    /**
     * The message is looked up from resources inside handleError, which needs the live Activity to
     * do that.
     */
    public <T> void make(final Observable<T> request, final Action1<T> onSuccess, final Action1<Void> onFailure) {
        request.subscribe(onSuccess, new Action1<Throwable>() {
            @Override
            public void call(Throwable ex) {
                handleError(ex, request, onSuccess, onFailure);
            }
        });
    }

    /**
     * The given text becomes the dialog body, and no cancel callback is made.
     */
    public <T> void make(final Observable<T> request, final Action1<T> onSuccess, final String pMessage) {
        request.subscribe(onSuccess, new Action1<Throwable>() {
            @Override
            public void call(Throwable ex) {
                handleError(ex, request, onSuccess, pMessage);
            }
        });
    }

    /**
     * Like the onFailure form above, except that the given message becomes the dialog title.
     */
    public <T> void make(final Observable<T> request, final Action1<T> onSuccess, final Action1<Void> onFailure, final String pMessage) {
        request.subscribe(onSuccess, new Action1<Throwable>() {
            @Override
            public void call(Throwable ex) {
                handleError(ex, request, onSuccess, onFailure, pMessage);
            }
        });
    }

    /**
     * Single counterpart: onSuccess gets the one emitted value, and errors go to the Single
     * handler that takes onFailure.
     */
    public <T> void make(final Single<T> request, final Action1<T> onSuccess, final Action1<Void> onFailure, final String pMessage) {
        request.subscribe(onSuccess, new Action1<Throwable>() {
            @Override
            public void call(Throwable ex) {
                handleError(ex, request, onSuccess, onFailure, pMessage);
            }
        });
    }

    /**
     * Single version of the message-only handler: the text goes in the body through setMessage,
     * and Cancel has no callback.
     */
    private <T> void handleError(Throwable ex, final Single<T> request, final Action1<T> onSuccess, final String pMessage) {
        ex.printStackTrace();

        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            new AlertDialog.Builder(activity.get()).setMessage(pMessage).setPositiveButton(R.string.error_contacting_server_retry, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int whichButton) {
                    request.doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            dialog.dismiss();
                        }
                    }).subscribe(onSuccess, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable ex) {
                            handleError(ex, request, onSuccess, pMessage);
                        }
                    });
                }
            }).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).setCancelable(true).create().show();
        }
    }

    /**
     * The default message is resolved only while the Activity is alive, because getString needs
     * it. Otherwise the error stops here, before any stack trace is printed.
     */
    private <T> void handleError(Throwable ex, final Observable<T> request, final Action1<T> onSuccess,
                                 final Action1<Void> onFailure) {

        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            String message = activity.get().getString(R.string.error_contacting_server_message);
            handleError(ex, request, onSuccess, onFailure, message);
        }
    }

    /**
     * Here the message is used as the dialog title, unlike the message-only handlers, which use
     * setMessage.
     */
    private <T> void handleError(Throwable ex, final Observable<T> request, final Action1<T> onSuccess,
                                 final Action1<Void> onFailure, final String pMessage) {
        ex.printStackTrace();

        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {

            new AlertDialog.Builder(activity.get()).setTitle(pMessage).setPositiveButton(R.string
                    .error_contacting_server_retry, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int whichButton) {
                    request.doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            dialog.dismiss();
                        }
                    }).subscribe(onSuccess, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable ex) {
                            handleError(ex, request, onSuccess, onFailure, pMessage);
                        }
                    });
                }
            }).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                // Only the Cancel button reports failure. Closing this cancelable dialog any other
                // way, such as with the back key, does not call onFailure.
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    // onFailure takes Void, so null is the only value it can be given.
                    onFailure.call(null);
                }
            }).setCancelable(true).create().show();
        }
    }

    /**
     * Single twin of the handler above, with the same title, retry and Cancel behaviour.
     */
    private <T> void handleError(Throwable ex, final Single<T> request, final Action1<T> onSuccess,
                                 final Action1<Void> onFailure, final String pMessage) {
        ex.printStackTrace();

        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            new AlertDialog.Builder(activity.get()).setTitle(pMessage).setPositiveButton(R.string.error_contacting_server_retry, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int whichButton) {
                    request.doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            dialog.dismiss();
                        }
                    }).subscribe(onSuccess, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable ex) {
                            handleError(ex, request, onSuccess, onFailure, pMessage);
                        }
                    });
                }
            }).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    onFailure.call(null);
                }
            }).setCancelable(true).create().show();
        }
    }

    /**
     * Fallback handler with the fixed error_contacting_server_message title and no callbacks.
     * finallyDo dismisses the dialog once the retried request terminates, and a further error
     * loops back here.
     */
    private <T> void handleError(Throwable ex, final Observable<T> request, final Action1<T> onSuccess) {
        ex.printStackTrace();

        if (activity != null && activity.get() != null && !activity.get().isFinishing()) {
            new AlertDialog.Builder(activity.get()).setTitle(R.string
                    .error_contacting_server_message).setPositiveButton(R.string
                    .error_contacting_server_retry, new DialogInterface
                    .OnClickListener() {
                public void onClick(final DialogInterface dialog, int whichButton) {
                    request.finallyDo(new Action0() {
                        @Override
                        public void call() {
                            dialog.dismiss();
                        }
                    }).subscribe(onSuccess, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable ex) {
                            handleError(ex, request, onSuccess);
                        }
                    });
                }
            }).setNegativeButton(R.string.cancel_text, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            }).setCancelable(true).create().show();
        }
    }
}
