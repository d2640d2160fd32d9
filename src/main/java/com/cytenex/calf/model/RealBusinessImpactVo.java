/*
 * Holds four business-impact figures read from JSON, one per key (cost_reduction, csi,
 * productivity, revenue). Each figure is decoded into the nested RBIClass and stays null when its
 * key is missing. Only RBIClass is Parcelable. Its writeToParcel and its Parcel constructor must
 * handle title, value, unit and max in the same order, and its nested CREATOR rebuilds instances
 * from a Parcel.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class RealBusinessImpactVo {

    @JsonProperty(value = "cost_reduction")
    private RBIClass costReductionObj;

    @JsonProperty(value = "csi")
    private RBIClass customerSatisfactionObj;

    @JsonProperty(value = "productivity")
    private RBIClass productivityObj;

    @JsonProperty(value = "revenue")
    private RBIClass revenueObj;

    public final RBIClass getCostReductionObj() {
        return costReductionObj;
    }

    public final RBIClass getCustomerSatisfactionObj() {
        return customerSatisfactionObj;
    }

    public final RBIClass getProductivityObj() {
        return productivityObj;
    }

    public final RBIClass getRevenueObj() {
        return revenueObj;
    }

    public final void setCostReductionObj(RBIClass rBClass) {
        costReductionObj = rBClass;
    }

    public final void setCustomerSatisfactionObj(RBIClass rBClass) {
        customerSatisfactionObj = rBClass;
    }

    public final void setProductivityObj(RBIClass rBClass) {
        productivityObj = rBClass;
    }

    public final void setRevenueObj(RBIClass rBClass) {
        revenueObj = rBClass;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class RBIClass implements Parcelable {
        @JsonProperty(value = "title")
        private String title = "";

        @JsonProperty(value = "value")
        private Integer value = 0;

        @JsonProperty(value = "unit")
        private String unit = "";

        @JsonProperty(value = "max")
        private Integer max = 0;

        /**
         * Android finds the Creator through this static field named CREATOR; the null marker only
         * selects the public constructor of the nested class.
         */
        public static final CREATOR CREATOR = new CREATOR(null);

        public final Integer getMax() {
            return max;
        }

        public final String getTitle() {
            return title;
        }

        public final String getUnit() {
            return unit;
        }

        public final Integer getValue() {
            return value;
        }

        public final void setMax(Integer num) {
            max = num;
        }

        public final void setTitle(String str) {
            title = str;
        }

        public final void setUnit(String str) {
            unit = str;
        }

        public final void setValue(Integer num) {
            value = num;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i2) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeString(title);
            // writeValue tags each value with its type, so a null Integer is written as null and
            // readValue in the constructor reads it back as null.
            parcel.writeValue(value);
            parcel.writeString(unit);
            parcel.writeValue(max);
        }

        public static final class CREATOR implements Parcelable.Creator<RBIClass> {
            private CREATOR() {
            }

            @Override
            public RBIClass createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                return new RBIClass(parcel);
            }

            @Override
            public RBIClass[] newArray(int i2) {
                return new RBIClass[i2];
            }

            /**
             * Public bridge constructor used by the static field; the marker argument is ignored
             * and the private constructor does the work.
             */
            public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        public RBIClass() {
        }

        public RBIClass(Parcel parcel) {
            this();
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads must follow the write order title, value, unit, max; swapping two of them
            // would, for example, put the unit string into title.
            this.title = parcel.readString();
            // Integer.TYPE is the primitive int class, whose getClassLoader() returns null; a
            // boxed Integer needs no loader to be read back.
            Object readValue = parcel.readValue(Integer.TYPE.getClassLoader());
            // Anything other than an Integer, including a null that was written, leaves value null
            // rather than failing; a figure written as null reads back as null, not 0.
            this.value = readValue instanceof Integer ? (Integer) readValue : null;
            this.unit = parcel.readString();
            Object readValue2 = parcel.readValue(Integer.TYPE.getClassLoader());
            this.max = readValue2 instanceof Integer ? (Integer) readValue2 : null;
        }
    }
}
