/*
 * Holds the mailto URI scheme prefix as a shared constant.
 */
package com.brilatix.zensarix.modules.action.presenter;

import org.jetbrains.annotations.NotNull;

public final class TakeActionPresenterKt {
    @NotNull
    public static final String LINK_MAILTO = "mailto:";
}
