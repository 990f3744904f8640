package org.torbevan.komikindov7.singlepost.chapterlist;

import java.io.Serializable;

public class ArrayChapterList implements Serializable {

    int id;
    String title;
    String type;
    String chapter;
    String url;
    String img;
    String download;
    int limit_ads;
    int type_ads;

    public ArrayChapterList(int id, String title, String type, String chapter, String url, String img, String download, int limit_ads, int type_ads) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.chapter = chapter;
        this.url = url;
        this.img = img;
        this.download = download;
        this.limit_ads = limit_ads;
        this.type_ads = type_ads;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getChapter() {
        return chapter;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getDownload() {
        return download;
    }

    public int getLimit_ads() {
        return limit_ads;
    }

    public int getType_ads() {
        return type_ads;
    }
}
