/*
 * Shows a tip's media in a three-column grid and lets the user open an item in an external viewer.
 * When deletion is enabled, a long press asks for confirmation before deleting. The media list
 * arrives as Gson JSON in the launch intent. Each deletion sets RESULT_OK with the remaining media
 * as a Parcelable list under the same key, and writes both back into the launch intent. onCreate
 * reads them from there again, so a recreated screen keeps its list and result.
 */
package com.dorralio.livesafesdk.tip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brilatix.modules.home.view.HomeFragmentDialogClickListener;
import com.brilatix.modules.home.view.HomeFragmentDismissListener;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.nxtenterprise.media.ActualUriProcessor;
import com.dorralio.nxtenterprise.media.UriProcessor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaPreviewActivity extends ThemedActivity implements MediaPreviewAdapter.MediaItemClickedDelegate {

    public final static String FILES_EXTRA = "filesExtra";
    public final static String DELETE_EXTRA = "deleteExtra";
    private final static String RESULT_EXTRA = "resultExtra";
    private ArrayList<Media> mediaList;
    private RecyclerView rvMedia;
    private MediaPreviewAdapter mediaPreviewAdapter;
    private boolean deleteEnabled = true;
    /**
     * The content type needed by the external viewer is resolved from the Uri through this
     * processor.
     */
    private UriProcessor uriProcessor = new ActualUriProcessor(this);

    /**
     * Media goes in as JSON, so only fields Gson serializes reach the screen.
     */
    public static Intent createIntent(Context context, List<Media> media, boolean deleteEnabled) {
        Intent intent = new Intent(context, MediaPreviewActivity.class);
        intent.putExtra(FILES_EXTRA, new Gson().toJson(media));
        intent.putExtra(DELETE_EXTRA, deleteEnabled);
        return intent;
    }

    private void initRecyclerView() {
        mediaPreviewAdapter = new MediaPreviewAdapter(this, this, mediaList);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header positions take the whole row (3 spans); every other position takes one
                // cell.
                return mediaPreviewAdapter.isPositionHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        rvMedia.setLayoutManager(layoutManager);
        rvMedia.setAdapter(mediaPreviewAdapter);
    }

    private void initView() {
        setContentView(R.layout.ls_activity_media_preview);
        rvMedia = (RecyclerView) findViewById(R.id.rvMedia);
        Type mediaType = new TypeToken<List<Media>>(){}.getType();
        String mediaListJson = getIntent().getStringExtra(FILES_EXTRA);
        mediaList = new Gson().fromJson(mediaListJson, mediaType);
        // A missing extra disables deletion, overriding the field's default of true.
        deleteEnabled = getIntent().getBooleanExtra(DELETE_EXTRA, false);
        initRecyclerView();
    }

    @Override
    public void mediaItemClicked(Media media) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read-permission flag lets the chosen app open a content Uri that it could not
        // otherwise read.
        intent.setDataAndType(media.getUri(), uriProcessor.getContentType(media.getUri()));
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        startActivity(chooser);
    }

    @Override
    public void mediaItemLongClicked(Media media) {
        if (deleteEnabled) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // The message is the delete string, then the item's kind and a question mark; with a
            // delete string of "Delete", a photo gives "Delete Photo?".
            alertDialog.setMessage(String.format("%s %s?", getString(R.string.activity_media_preview_delete), media.getMediaTypeDesc()))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.activity_media_preview_delete), new HomeFragmentDialogClickListener(this, media))
                    .setNegativeButton("Cancel", HomeFragmentDismissListener.Companion.getMediaPreviewActivityDismiss());
            alertDialog.create().show();
        }
    }

    /** The delete dialog's delete button (HomeFragmentDialogClickListener's media preview case). */
    public static void $r8$lambda$qWymE_zSLTXYIKJSDZ9o5z3Opl0(MediaPreviewActivity activity, Media media, DialogInterface dialog, int which) {
        activity.deleteMedia(media);
    }

    private void deleteMedia(Media media) {
        // Media defines no equals, so remove matches only the same instance that is held in the
        // list. mediaList stays the list the adapter was created with.
        mediaList.remove(media);
        // The result is a copy with Uri-less entries dropped; those entries remain in the
        // displayed list.
        ArrayList<Media> selectedItems = (ArrayList<Media>)mediaList.clone();
        for (Iterator<Media> it = selectedItems.iterator(); it.hasNext();)
        {
            if (it.next().getUri() == null) {
                it.remove();
            }
        }
        mediaPreviewAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(FILES_EXTRA, selectedItems);
        setResult(RESULT_OK, intent);
        // The launch intent keeps the remaining media and the result so a recreated screen restores both.
        getIntent().putExtra(FILES_EXTRA, new Gson().toJson(selectedItems));
        getIntent().putExtra(RESULT_EXTRA, intent);
    }

    /** The delete dialog's cancel button (HomeFragmentDismissListener's media preview case). */
    public static void $r8$lambda$b4QorJuARvNGkLqcW5FdbZYCGHQ(DialogInterface dialog, int which) {
        // cancel() also notifies any cancel listener before the dialog is dismissed.
        dialog.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        customize();
        // On first launch there is no stored result, so the screen returns RESULT_CANCELED with no
        // data unless a deletion happens.
        Intent result = getIntent().getParcelableExtra(RESULT_EXTRA);
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result);
    }

    @Override
    public void customize() {

    }

}
