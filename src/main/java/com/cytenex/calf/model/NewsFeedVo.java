package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A news item of the dashboard: its banner image, title and the link to the news itself.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsFeedVo {

    @JsonProperty("image")
    private String image;
    @JsonProperty("news_title")
    private String newsTitle;
    @JsonProperty("news")
    private String news;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNews() {
        return news;
    }
}
