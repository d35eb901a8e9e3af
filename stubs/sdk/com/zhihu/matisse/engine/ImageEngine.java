// Stand-in for the Matisse image picker (com.zhihu.matisse): the image loader the picker's own gallery
// would use; the stand-in has no gallery, so it calls nothing on it.
package com.zhihu.matisse.engine;

/**
 * Declares no methods, unlike Matisse's ImageEngine, which declares the image loading calls.
 */
public interface ImageEngine {
}
