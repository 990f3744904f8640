/*
 * Holds the request addresses, each computed once when the class loads by appending a path and
 * query to BASE. Entries ending in "page=", "genre=", "?" or "/" leave the last value open, as in
 * JSON_POPULER + 1 giving BASE + "komik?order=views&page=1".
 */
package org.torbevan.komikindov7.utils;

public class Config {

    // The content server's base address: the system property komikindo.server (a local stand-in by default).
    public static final String BASE = System.getProperty("komikindo.server", "http://127.0.0.1:8080/");

    /**
     * Because every constant is computed once, changing the komikindo.server property after Config
     * has loaded changes none of these addresses.
     */
    public static final String JSON_URL_LATEST = BASE + "komik?page=";
    public static final String JSON_Manga_all = BASE + "komik?type=Manga&page=";
    public static final String JSON_Manhua_all = BASE + "komik?type=Manhua&page=";
    public static final String JSON_Manhwa_all = BASE + "komik?type=Manhwa&page=";
    public static final String JSON_Hitam_Putih = BASE + "komik?colorized=0&page=";
    public static final String JSON_Berwarna = BASE + "komik?colorized=1&page=";
    public static final String JSON_POPULER = BASE + "komik?order=views&page=";
    public static final String JSON_REKOMENDASI = BASE + "komik?order=score&page=";
    public static final String JSON_LIST_ALL = BASE + "komik?order=title";
    public static final String JSON_GENRE = BASE + "komik?genre=";
    public static final String JSON_URL_FILTER = BASE + "filter?";
    public static final String JSON_URL_comment = BASE + "comment/";
    public static final String JSON_URL_UPDATE = BASE + "listupdate.php";
    public static final String JSON_URL_BUG = BASE + "bug_report.php";
}
