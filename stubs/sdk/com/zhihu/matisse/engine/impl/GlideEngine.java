// Stand-in for the Matisse image picker (com.zhihu.matisse): its Glide image engine (unused by the stand-in).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Has an empty body, unlike Matisse's GlideEngine, which loads images through Glide.
 */
public class GlideEngine implements ImageEngine {
}
