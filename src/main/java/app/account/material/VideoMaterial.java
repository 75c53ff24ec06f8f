/*
 * Immutable pair of a rec id and a url. VideoMaterialStore saves it under the rec id as key, and
 * VideoFileHelper names the local file after that id.
 */
package app.account.material;

/**
 * One promoted video of the cross-promotion answer.
 */
public class VideoMaterial {
    private final int recId;
    private final String url;

    public VideoMaterial(int recId, String url) {
        this.recId = recId;
        this.url = url;
    }

    public int getRecId() {
        return recId;
    }

    public String getUrl() {
        return url;
    }
}
