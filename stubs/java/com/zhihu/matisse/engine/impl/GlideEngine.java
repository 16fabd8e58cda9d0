package com.zhihu.matisse.engine.impl;

/**
 * Stand-in for Matisse's GlideEngine (com.zhihu.matisse, not served), which draws the gallery's
 * thumbnails with Glide; the stand-in picker shows no gallery, so it has nothing to draw.
 */
public class GlideEngine {
}
