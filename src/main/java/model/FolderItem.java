package model;

/**
 * A folder of pictures in the media store: its path (ending in "/"), its name and the path of
 * the picture shown as its cover.
 */
public class FolderItem {
    private String path;
    private String name;
    private String cover;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
