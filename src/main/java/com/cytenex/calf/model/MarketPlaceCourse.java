/*
 * Holds one marketplace item as Jackson reads it from JSON. It mixes course fields, program fields
 * (title, short_description, program_*), event fields and custom_* override fields in one flat
 * object. Nothing here decides which group applies; callers read the getters and choose. Some
 * string fields start as "" and others start as null, so a missing key gives different results
 * depending on the field.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped, so extra server fields do not make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class MarketPlaceCourse {

    @JsonProperty("course_cover_photo")
    private String courseCoverPhoto="";

    /**
     * courseId has a getter but no setter, so only Jackson, writing the annotated field, ever
     * changes it.
     */
    @JsonProperty("course_id")
    private int courseId;

    /**
     * course_short_description is stored under the spelling courseShotDesc, and its getter and
     * setter use that spelling too. This field and courseTitle, createdFrom, eventType,
     * pgmShortDesc, pgmTitle, price and programCoverPhoto have no default, so their getters return
     * null when the key is absent.
     */
    @JsonProperty("course_short_description")
    private String courseShotDesc;

    @JsonProperty("course_title")
    private String courseTitle;

    @JsonProperty("course_type")
    private String courseType="";

    @JsonProperty("created_from")
    private String createdFrom;

    /**
     * Final and without a setter, so application code can only read currencyType after Jackson has
     * filled it.
     */
    @JsonProperty("currency_type")
    private final String currencyType;

    @JsonProperty("custom_course")
    private String customCourse="";

    @JsonProperty("custom_description")
    private String customDescription="";

    @JsonProperty("custom_duration")
    private String customDuration="";

    @JsonProperty("custom_image")
    private String customImage="";

    @JsonProperty("custom_price_tag")
    private String customPriceTag="";

    @JsonProperty("custom_title")
    private String customTitle="";

    @JsonProperty("event_id")
    private int eventId;

    @JsonProperty("event_title")
    private String eventTitle="";

    @JsonProperty("event_type")
    private String eventType;

    /**
     * The keys short_description and title go to pgmShortDesc and pgmTitle. They are kept apart
     * from course_short_description and course_title.
     */
    @JsonProperty("short_description")
    private String pgmShortDesc;

    @JsonProperty("title")
    private String pgmTitle;

    /**
     * price is kept as the raw JSON text and is not parsed here. customPriceTag is a separate
     * string.
     */
    @JsonProperty("price")
    private String price;

    @JsonProperty("program_cover_photo")
    private String programCoverPhoto;

    /**
     * An int key that is absent leaves 0, the same as an explicit 0. This applies to courseId,
     * eventId and programId.
     */
    @JsonProperty("program_id")
    private int programId;

    public MarketPlaceCourse(){
        // assigned here rather than inline so the value Jackson sets stays visible to the getter
        this.currencyType = "";
    }

    public  final String getCourseCoverPhoto() {
        return this.courseCoverPhoto;
    }

    public  final int getCourseId() {
        return this.courseId;
    }

    public  final String getCourseShotDesc() {
        return this.courseShotDesc;
    }

    public  final String getCourseTitle() {
        return this.courseTitle;
    }

    public  final String getCourseType() {
        return this.courseType;
    }

    public  final String getCreatedFrom() {
        return this.createdFrom;
    }

    public  final String getCurrencyType() {
        return this.currencyType;
    }

    public  final String getCustomCourse() {
        return this.customCourse;
    }

    public  final String getCustomDescription() {
        return this.customDescription;
    }

    public  final String getCustomDuration() {
        return this.customDuration;
    }

    public  final String getCustomImage() {
        return this.customImage;
    }

    public  final String getCustomPriceTag() {
        return this.customPriceTag;
    }

    public  final String getCustomTitle() {
        return this.customTitle;
    }

    public  final int getEventId() {
        return this.eventId;
    }

    public  final String getEventTitle() {
        return this.eventTitle;
    }

    public  final String getEventType() {
        return this.eventType;
    }

    public  final String getPgmShortDesc() {
        return this.pgmShortDesc;
    }

    public  final String getPgmTitle() {
        return this.pgmTitle;
    }

    public  final String getPrice() {
        return this.price;
    }

    public  final String getProgramCoverPhoto() {
        return this.programCoverPhoto;
    }

    public  final int getProgramId() {
        return this.programId;
    }

    /**
     * Each setter stores its argument as given, so passing null replaces a "" default.
     */
    public  final void setCourseCoverPhoto( String courseCoverPhoto) {

        this.courseCoverPhoto = courseCoverPhoto;
    }

    public  final void setCourseShotDesc( String courseShotDesc) {

        this.courseShotDesc = courseShotDesc;
    }

    public  final void setCourseTitle( String courseTitle) {

        this.courseTitle = courseTitle;
    }

    public  final void setCourseType( String courseType) {

        this.courseType = courseType;
    }

    public  final void setCreatedFrom( String createdFrom) {

        this.createdFrom = createdFrom;
    }

    public  final void setCustomCourse( String customCourse) {

        this.customCourse = customCourse;
    }

    public  final void setCustomDescription( String customDescription) {

        this.customDescription = customDescription;
    }

    public  final void setCustomDuration( String customDuration) {

        this.customDuration = customDuration;
    }

    public  final void setCustomImage( String customImage) {

        this.customImage = customImage;
    }

    public  final void setCustomPriceTag( String customPriceTag) {

        this.customPriceTag = customPriceTag;
    }

    public  final void setCustomTitle( String customTitle) {

        this.customTitle = customTitle;
    }

    public  final void setEventId( int eventId) {
        this.eventId = eventId;
    }

    public  final void setEventTitle( String eventTitle) {


        this.eventTitle = eventTitle;
    }

    public  final void setEventType( String eventType) {


        this.eventType = eventType;
    }

    public  final void setPgmShortDesc( String pgmShortDesc) {

        this.pgmShortDesc = pgmShortDesc;
    }

    public  final void setPgmTitle( String pgmTitle) {

        this.pgmTitle = pgmTitle;
    }

    public  final void setPrice( String price) {

        this.price = price;
    }

    public  final void setProgramCoverPhoto( String programCoverPhoto) {

        this.programCoverPhoto = programCoverPhoto;
    }

    public  final void setProgramId( int programId) {
        this.programId = programId;
    }
}
