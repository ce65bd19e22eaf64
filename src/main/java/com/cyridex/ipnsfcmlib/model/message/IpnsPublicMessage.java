/*
 * Carries a five-field message between Android components as a Parcelable, filled through setters
 * and rebuilt on the receiving side by CREATOR from the parcel. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order.
 */
package com.cyridex.ipnsfcmlib.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

public class IpnsPublicMessage implements Parcelable {

  /**
   * Android looks up this public static CREATOR field to rebuild instances; newArray only
   * allocates, leaving every slot null.
   */
  public static final Creator<IpnsPublicMessage> CREATOR = new Creator<IpnsPublicMessage>() {
    @Override
    public IpnsPublicMessage createFromParcel(Parcel source) {
      return new IpnsPublicMessage(source);
    }

    @Override
    public IpnsPublicMessage[] newArray(int size) {
      return new IpnsPublicMessage[size];
    }
  };
  private String requestID;
  private String title;
  private String alert;
  private String message;
  private String imageLink;

  public IpnsPublicMessage() {
  }

  private IpnsPublicMessage(Parcel in) {
    // Reads must mirror writeToParcel exactly: requestID, title, alert, message, imageLink;
    // swapping two would silently move one field's value into another. readString returns null
    // where null was written.
    requestID = in.readString();
    title = in.readString();
    alert = in.readString();
    message = in.readString();
    imageLink = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getAlert() {
    return alert;
  }

  public String getMessage() {
    return message;
  }

  public String getTitle() {
    return title;
  }

  public void setAlert(String alert) {
    this.alert = alert;
  }

  public void setImageLink(String imageLink) {
    this.imageLink = imageLink;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setRequestID(String requestID) {
    this.requestID = requestID;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public String toString() {
    return new GsonBuilder().setPrettyPrinting().create().toJson(this);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(requestID);
    dest.writeString(title);
    dest.writeString(alert);
    dest.writeString(message);
    dest.writeString(imageLink);
  }
}
