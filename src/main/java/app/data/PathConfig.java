/*
 * Holds the gallery directory path as a static, writable setting.
 */
package app.data;

public class PathConfig {
    public static String galleryPath = "/funnygallery";
}
