package com.brilatix.utils

import androidx.core.content.FileProvider

/**
 * The app's own files shared with other apps (the camera's photo, exported logs), under the authorities the code
 * names; a subclass, so that its paths stand apart from the enterprise library's provider.
 */
class AppFileProvider : FileProvider()
