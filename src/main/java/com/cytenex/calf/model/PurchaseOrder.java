/*
 * Represents an order read from JSON, with its items, number, date, payment status and reference,
 * amount, row total, additional discount, tax items and totals, and lets Android pass it between
 * components as a Parcelable. Amounts and totals are kept as strings exactly as received. The
 * parcel constructor and writeToParcel must read and write fields in the same order and types. The
 * nested CREATOR rebuilds an instance through that constructor.
 */
package com.cytenex.calf.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(
    ignoreUnknown = true
)
public final class PurchaseOrder implements Parcelable {

    /**
     * Android looks up a public static field named CREATOR to unparcel this type. Here that field
     * holds an instance of the nested class of the same name, which only this class can construct.
     */
    public static final CREATOR CREATOR = new CREATOR();

    /**
     * Gives the strings empty values and orderItems an empty list. rowTotal, additionalDiscount
     * and taxItem stay null until JSON, a setter or the parcel constructor fills them.
     */
    public PurchaseOrder(){

        this.orderDate = "";
        this.paymentStatus ="";
        this.amount ="";
        this.paymentRefId ="";
        this.orderItems =new ArrayList<OrderItems>();
        this.subTotal ="";
        this.totalTax ="";
        this.grandTotal ="";
    }

    @JsonProperty(value = "order_items")
    private List<OrderItems> orderItems;
    @JsonProperty(value = "order_no")
    private int orderNo;
    @JsonProperty(value = "order_date")
    private String orderDate;
    @JsonProperty(value = "payment_status")
    private String paymentStatus;
    @JsonProperty(value = "amount")
    private String amount;
    @JsonProperty(value = "payment_ref_id")
    private String paymentRefId;
    @JsonProperty(value = "row_total")
    private RowTotal rowTotal;
    @JsonProperty(value = "additional_discount")
    private AdditionalDiscount additionalDiscount;
    @JsonProperty(value = "tax_items")
    private List<TaxItems> taxItem;
    @JsonProperty(value = "subtotal")
    private String subTotal;
    @JsonProperty(value = "total_tax")
    private String totalTax;
    @JsonProperty(value = "grand_total")
    private String grandTotal;

    /**
     * Calls this() first, then overwrites every field from the parcel in exactly the order
     * writeToParcel wrote them; e.g. orderNo is the first int and grandTotal is the third string
     * after the two parcelables. Adding a write without the matching read here shifts every later
     * field.
     */
    public PurchaseOrder(Parcel parcel) {
        this();

        this.orderNo=parcel.readInt();
        this.orderDate=parcel.readString();
        this.paymentStatus=parcel.readString();
        this.amount=parcel.readString();
        this.paymentRefId=parcel.readString();
        // Each nested parcelable is read with its own class loader, and a null written by
        // writeParcelable comes back as null.
        this.rowTotal = (RowTotal) parcel.readParcelable(RowTotal.class.getClassLoader());
        this.additionalDiscount = (AdditionalDiscount) parcel.readParcelable(AdditionalDiscount.class.getClassLoader());
        this.subTotal=parcel.readString();
        this.totalTax=parcel.readString();
        this.grandTotal=parcel.readString();
        this.orderItems = parcel.createTypedArrayList(OrderItems.CREATOR);
        // Tax items are read last, matching the final write. A null list written by writeTypedList
        // comes back as null here rather than as an empty list.
        this.setTaxItem(parcel.createTypedArrayList(TaxItems.CREATOR));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final AdditionalDiscount getAdditionalDiscount() {
        return this.additionalDiscount;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getGrandTotal() {
        return this.grandTotal;
    }

    public final String getOrderDate() {
        return this.orderDate;
    }

    public final List<OrderItems> getOrderItems() {
        return this.orderItems;
    }

    public final int getOrderNo() {
        return this.orderNo;
    }

    public final String getPaymentRefId() {
        return this.paymentRefId;
    }

    public final String getPaymentStatus() {
        return this.paymentStatus;
    }

    public final RowTotal getRowTotal() {
        return this.rowTotal;
    }

    public final String getSubTotal() {
        return this.subTotal;
    }

    public final List<TaxItems> getTaxItem() {
        return this.taxItem;
    }

    public final String getTotalTax() {
        return this.totalTax;
    }

    public final void setAdditionalDiscount(AdditionalDiscount additionalDiscount) {
        this.additionalDiscount = additionalDiscount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public final void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public final void setOrderItems(List<OrderItems> orderItems) {
        this.orderItems = orderItems;
    }

    public final void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public final void setPaymentRefId(String paymentRefId) {
        this.paymentRefId = paymentRefId;
    }

    public final void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public final void setRowTotal(RowTotal rowTotal) {
        this.rowTotal = rowTotal;
    }

    public final void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public final void setTaxItem(List<TaxItems> taxItem) {
        this.taxItem = taxItem;
    }

    public final void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order defines the parcel layout: one int, four strings, two parcelables, three
        // strings, then the order item and tax item lists. The parcel constructor mirrors this
        // order.
        parcel.writeInt(this.orderNo);
        parcel.writeString(this.orderDate);
        parcel.writeString(this.paymentStatus);
        parcel.writeString(this.amount);
        parcel.writeString(this.paymentRefId);
        parcel.writeParcelable(this.rowTotal, flags);
        parcel.writeParcelable(this.additionalDiscount, flags);
        parcel.writeString(this.subTotal);
        parcel.writeString(this.totalTax);
        parcel.writeString(this.grandTotal);
        parcel.writeTypedList(this.orderItems);
        parcel.writeTypedList(this.taxItem);
    }

    /**
     * The private constructor limits instances to the static CREATOR field. createFromParcel
     * delegates to the parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final class CREATOR implements Creator<PurchaseOrder> {
        private CREATOR() {
        }

        @Override
        public PurchaseOrder createFromParcel(Parcel parcel) {
            return new PurchaseOrder(parcel);
        }

        @Override
        public PurchaseOrder[] newArray(int size) {
            return new PurchaseOrder[size];
        }
    }
}
