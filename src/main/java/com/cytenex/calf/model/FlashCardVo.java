/*
 * Maps a flash card module from JSON, with its cards parsed into FlashCard objects. Jackson sets
 * the fields and the getters read them. cardCount and quizCount are the server's values, not
 * counts taken from the list.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A flash card module: its title, description, counts and cards.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlashCardVo {

    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("card_count")
    private int cardCount;
    @JsonProperty("quiz_count")
    private int quizCount;
    /**
     * Stays an empty list when flashcard_list is absent, so getFlashCardList does not return null
     * in that case.
     */
    @JsonProperty("flashcard_list")
    private List<FlashCard> flashCardList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getCardCount() {
        return cardCount;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public List<FlashCard> getFlashCardList() {
        return flashCardList;
    }
}
