/*
 * Carries a user feedback message, its required device details and an optional file as a GraphQL
 * input object. Callers fill a Builder, whose build() rejects a missing message or device info,
 * and marshaller() later writes the fields, nesting the device info's own marshaller. Instances
 * never change after construction, so equals and the memoized hashCode can rely on every field.
 */
package com.selvaria.holopix.type;

import com.apollographql.apollo.api.FileUpload;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Container for a user feedback ticket.
 */
public final class FeedbackTicketInput implements InputType {
  private final @NotNull String message;

  private final @NotNull DeviceInfoInput deviceInfo;

  /**
   * Wrapped so the writer can tell an unset attachment, which is left out, from a set value or an
   * explicit null.
   */
  private final Input<FileUpload> attachment;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  FeedbackTicketInput(@NotNull String message, @NotNull DeviceInfoInput deviceInfo,
      Input<FileUpload> attachment) {
    this.message = message;
    this.deviceInfo = deviceInfo;
    this.attachment = attachment;
  }

  public @NotNull String message() {
    return this.message;
  }

  public @NotNull DeviceInfoInput deviceInfo() {
    return this.deviceInfo;
  }

  /**
   * An optional file that can be attached to this message.
   */
  public @Nullable FileUpload attachment() {
    // Returns null both when the field was never set and when it was set to null.
    return this.attachment.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("message", FeedbackTicketInput.this.message);
        // Nested as an object through the device info's own marshaller, so its optional fields
        // follow its own defined checks.
        writer.writeObject("deviceInfo", FeedbackTicketInput.this.deviceInfo.marshaller());
        if (FeedbackTicketInput.this.attachment.defined) {
          // Only a defined attachment is written, through the UPLOAD custom type; a defined null
          // goes out as an explicit null.
          writer.writeCustom("attachment", CustomType.UPLOAD, FeedbackTicketInput.this.attachment.value != null ? FeedbackTicketInput.this.attachment.value : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Computed once and cached; every field is final, so any thread computing it gets the same
    // value.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      // For message "a" (hash 97): 1 * 1000003 = 1000003, then 1000003 ^ 97 = 999970 before the
      // next field is folded in.
      h ^= message.hashCode();
      h *= 1000003;
      h ^= deviceInfo.hashCode();
      h *= 1000003;
      h ^= attachment.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FeedbackTicketInput) {
      FeedbackTicketInput that = (FeedbackTicketInput) o;
      return this.message.equals(that.message)
       && this.deviceInfo.equals(that.deviceInfo)
       && this.attachment.equals(that.attachment);
    }
    return false;
  }

  public static final class Builder {
    private @NotNull String message;

    private @NotNull DeviceInfoInput deviceInfo;

    private Input<FileUpload> attachment = Input.absent();

    Builder() {
    }

    public Builder message(@NotNull String message) {
      this.message = message;
      return this;
    }

    public Builder deviceInfo(@NotNull DeviceInfoInput deviceInfo) {
      this.deviceInfo = deviceInfo;
      return this;
    }

    /**
     * An optional file that can be attached to this message.
     */
    public Builder attachment(@Nullable FileUpload attachment) {
      // Any call marks the field as set, so null here sends an explicit null; leave the method
      // uncalled to omit the field.
      this.attachment = Input.fromNullable(attachment);
      return this;
    }

    /**
     * An optional file that can be attached to this message.
     */
    public Builder attachmentInput(@NotNull Input<FileUpload> attachment) {
      this.attachment = Utils.checkNotNull(attachment, "attachment == null");
      return this;
    }

    public FeedbackTicketInput build() {
      // The required fields are checked only here, not in their setters, so a missing one fails as
      // a NullPointerException at build time.
      Utils.checkNotNull(message, "message == null");
      Utils.checkNotNull(deviceInfo, "deviceInfo == null");
      return new FeedbackTicketInput(message, deviceInfo, attachment);
    }
  }
}
