/*
 * Carries summary counts and one flag: unread and existing announcement counts, whether personal
 * data exists, and total and sent item counts. Jackson binds them from JSON, and each one has a
 * plain getter and setter. The two announcement counts have no key annotation, while the other
 * three fields are bound to snake_case keys.
 */
package com.cytenex.calf.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class MetaDataVo {

    private  int unreadAnnouncementCount;
    private  int existingAnnouncementCount;
    /**
     * Bound to is_personal_data_exist. It stays false when the key is absent.
     */
    @JsonProperty("is_personal_data_exist")
    private boolean isPersonalDataExist;
    /**
     * Bound to total_item_count and sent_item_count. They stay 0 when absent, which reads the same
     * as a sent 0.
     */
    @JsonProperty("total_item_count")
    private  int totalItemCount;
    @JsonProperty("sent_item_count")
    private  int sentItemCount;

    /**
     * @return The unreadAnnouncementCount
     */
    public final int getUnreadAnnouncementCount() {
        return this.unreadAnnouncementCount;
    }

    public final void setUnreadAnnouncementCount( int unreadAnnouncementCount) {


        this.unreadAnnouncementCount = unreadAnnouncementCount;
    }

    /**
     * @return The existingAnnouncementCount
     */
    public final int getExistingAnnouncementCount() {
        return this.existingAnnouncementCount;
    }

    public final void setExistingAnnouncementCount( int existingAnnouncementCount) {
        this.existingAnnouncementCount = existingAnnouncementCount;
    }

    /**
     * @return The isPersonalDataExist
     */
    public final boolean isPersonalDataExist() {
        return this.isPersonalDataExist;
    }

    public final void setPersonalDataExist( boolean isPersonalDataExist) {
        this.isPersonalDataExist = isPersonalDataExist;
    }

    /**
     * @return The totalItemCount
     */
    public final int getTotalItemCount() {
        return this.totalItemCount;
    }

    public final void setTotalItemCount( int totalItemCount) {


        this.totalItemCount = totalItemCount;
    }

    /**
     * @return The sentItemCount
     */
    public final int getSentItemCount() {
        return this.sentItemCount;
    }

    public final void setSentItemCount( int sentItemCount) {


        this.sentItemCount = sentItemCount;
    }

}
