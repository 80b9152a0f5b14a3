/*
 * Serializable description of an image: its MIME type, height and width.
 */
package app.model;

import java.io.Serializable;

public final class ImageSpec implements Serializable {
    public String mimeType;
    public int height;
    public int width;
}
