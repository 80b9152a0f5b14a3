/*
 * Plain data holder for one article: timestamp, category, titles, image and link URLs, and author.
 */
package app.model;

public final class Article {
    public long timestamp;
    public String category;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String linkUrl;
    public String author;
}
