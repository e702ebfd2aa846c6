package com.mivitra.army.photosuit.ui.activities.Share_Activity.moreapps;

/**
 * One app of the cross-promotion feed: its name, icon address and package. Gson stores lists of
 * these as JSON in MySharedPreference.
 */
public class GridItem {
    private String title;
    private String image;
    private String pkg;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getpkg() {
        return pkg;
    }

    public void setpkg(String pkg) {
        this.pkg = pkg;
    }
}
