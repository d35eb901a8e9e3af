/*
 * Bundles a list of request URLs with a list of bodies, each body naming a warehouse, company and
 * customer code. Both the outer class and RequestBody implement Parcelable, so they can travel in
 * an Android Bundle or Intent. The outer class writes and reads only requestUrls, while
 * RequestBody writes its three codes in a fixed order. RequestBody equality compares all three
 * codes.
 */
package com.gardevik.tms.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class SignPicRequest implements Parcelable {
  private List<String> requestUrls;
  private List<RequestBody> bodyList;

  public SignPicRequest() {
  }

  /**
   * Reads back the string list that writeToParcel wrote. It is the only field written, so the two
   * methods must change together.
   */
  protected SignPicRequest(Parcel in) {
    requestUrls = in.createStringArrayList();
  }

  /**
   * Android looks up this public static CREATOR field by name to rebuild instances from a parcel.
   */
  public static final Creator<SignPicRequest> CREATOR = new Creator<SignPicRequest>() {
    @Override
    public SignPicRequest createFromParcel(Parcel in) {
      return new SignPicRequest(in);
    }

    @Override
    public SignPicRequest[] newArray(int size) {
      return new SignPicRequest[size];
    }
  };

  public List<String> getRequestUrls() {
    return requestUrls;
  }

  public void setRequestUrls(List<String> urls) {
    this.requestUrls = urls;
  }

  public void setBodyList(List<RequestBody> bodyList) {
    this.bodyList = bodyList;
  }

  public List<RequestBody> getBodyList() {
    return bodyList;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(requestUrls);
  }

  @Override
  public String toString() {
    return "SignPicRequest{" +
        "bodyList=" + bodyList +
        ", requestUrls=" + requestUrls +
        '}';
  }

  public static class RequestBody implements Parcelable {
    private String warehouseCode;
    private String companyCode;
    private String customerCode;

    public RequestBody() {
    }

    /**
     * Reads the codes in the same order writeToParcel writes them: warehouse, company, customer.
     * Reordering either side swaps the values.
     */
    protected RequestBody(Parcel in) {
      warehouseCode = in.readString();
      companyCode = in.readString();
      customerCode = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(warehouseCode);
      dest.writeString(companyCode);
      dest.writeString(customerCode);
    }

    public static final Creator<RequestBody> CREATOR = new Creator<RequestBody>() {
      @Override
      public RequestBody createFromParcel(Parcel in) {
        return new RequestBody(in);
      }

      @Override
      public RequestBody[] newArray(int size) {
        return new RequestBody[size];
      }
    };

    public String getWarehouseCode() {
      return warehouseCode;
    }

    public String getCompanyCode() {
      return companyCode;
    }

    public String getCustomerCode() {
      return customerCode;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == null) {
        return false;
      }

      if (obj instanceof RequestBody) {
        RequestBody body = (RequestBody) obj;
        if (TextUtils.equals(this.companyCode, body.getCompanyCode())
            && TextUtils.equals(this.customerCode, body.getCustomerCode())
            && TextUtils.equals(this.warehouseCode, body.getWarehouseCode())
            ) {
          return true;
        }
      }
      return false;
    }

    public void setWarehouseCode(String warehouseCode) {
      this.warehouseCode = warehouseCode;
    }

    public void setCompanyCode(String companyCode) {
      this.companyCode = companyCode;
    }

    public void setCustomerCode(String customerCode) {
      this.customerCode = customerCode;
    }

    @Override
    public String toString() {
      return "RequestBody{" +
          "warehouseCode='" + warehouseCode + '\'' +
          ", companyCode='" + companyCode + '\'' +
          ", customerCode='" + customerCode + '\'' +
          '}';
    }
  }

}
