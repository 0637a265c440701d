package com.brilatix.core.services;

/**
 * Colours shared by the screens (read as getDefaultTextColor() and as defaultTextColor).
 */
public interface ColorsProvider {
    int getDefaultTextColor();
}
