/*
 * Read-only holder for the marketplace dashboard response: course counts, popular and full course
 * lists, the ids of events the user is enrolled in, and subscription plans. There are no setters.
 * Values arrive only through Jackson's handling of the annotated fields, and unknown keys are
 * ignored. All four lists start empty, so every getter returns a non-null list even when a key is
 * missing.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class MarketPlaceDashboardVo {

    /**
     * Static nested class, so Jackson can create it without an outer instance. The constructor
     * sets the final fields to "" and to an empty list, and these stay in place when their keys
     * are absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class SubscriptionDetail {
        @JsonProperty("title")
        private final String title;

        @JsonProperty("period")
        private final String period;

        @JsonProperty("benefits")
        private final List<String> benefits;

        /**
         * price is a whole-number int with no setter. An absent price reads as 0.
         */
        @JsonProperty("price")
        private int price;

        /**
         * The JSON key "currency" is exposed as currencySymbol.
         */
        @JsonProperty("currency")
        private final String currencySymbol;

        public SubscriptionDetail(){
            this.title = "";
            this.currencySymbol = "";
            this.period = "";
            this.benefits=new ArrayList<>();
        }

        public final List<String> getBenefits() {
            return this.benefits;
        }

        public final String getCurrencySymbol() {
            return this.currencySymbol;
        }

        public final String getPeriod() {
            return this.period;
        }

        public final int getPrice() {
            return this.price;
        }

        public final String getTitle() {
            return this.title;
        }
    }


    /**
     * courseCount and popularCourseCount are taken as sent and are not derived from the list
     * sizes, so they can differ from courses.size() and popularCourse.size().
     */
    @JsonProperty("courses_count")
    private int courseCount;

    @JsonProperty("popular_courses_count")
    private int popularCourseCount;

    /**
     * The getters hand out these same list objects, so a caller that changes a returned list
     * changes this object.
     */
    @JsonProperty("popular_courses")
    private final List<MarketPlaceCourse> popularCourse=new ArrayList<>();

    @JsonProperty("courses")
    private final List<MarketPlaceCourse> courses=new ArrayList<>();

    /**
     * Event ids are boxed Integers, so contains() on this list needs an Integer or an autoboxed
     * int.
     */
    @JsonProperty("user_enrolled_event_id")
    private final List<Integer> userEnrolledEventIds=new ArrayList<>();


    @JsonProperty("subscription_details")
    private final List<SubscriptionDetail> subscriptionDetails=new ArrayList<>();

    public final int getCourseCount() {
        return this.courseCount;
    }

    public final List<MarketPlaceCourse> getCourses() {
        return this.courses;
    }

    public final List<MarketPlaceCourse> getPopularCourse() {
        return this.popularCourse;
    }

    public final int getPopularCourseCount() {
        return this.popularCourseCount;
    }

    public final List<SubscriptionDetail> getSubscriptionDetails() {
        return this.subscriptionDetails;
    }

    public final List<Integer> getUserEnrolledEventIds() {
        return this.userEnrolledEventIds;
    }
}
