/*
 * Packs a help request into a GraphQL input: a required message, a required device info object and
 * an optional file upload. Values arrive only through a Builder, whose build() checks both
 * required fields; marshaller() then writes the message, the nested device info and, when set, the
 * attachment. Fields never change after construction, so equals and the memoized hashCode agree
 * over the object's life.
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

public final class HelpTicketInput implements InputType {
  private final @NotNull String message;

  private final @NotNull DeviceInfoInput deviceInfo;

  /**
   * Kept as an Input so an unset attachment can be left out of the payload entirely.
   */
  private final Input<FileUpload> attachment;

  private transient volatile int $hashCode;

  /**
   * Set after $hashCode is stored, so a thread that reads true also sees the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  HelpTicketInput(@NotNull String message, @NotNull DeviceInfoInput deviceInfo,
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
        writer.writeString("message", HelpTicketInput.this.message);
        // The device info writes itself through its own marshaller, inside this object's payload.
        writer.writeObject("deviceInfo", HelpTicketInput.this.deviceInfo.marshaller());
        if (HelpTicketInput.this.attachment.defined) {
          // Sent through the UPLOAD custom type; a defined null becomes an explicit null.
          writer.writeCustom("attachment", CustomType.UPLOAD, HelpTicketInput.this.attachment.value != null ? HelpTicketInput.this.attachment.value : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= message.hashCode();
      h *= 1000003;
      // Uses the device info's own cached hash, so equal device infos give equal ticket hashes.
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
    if (o instanceof HelpTicketInput) {
      HelpTicketInput that = (HelpTicketInput) o;
      // Both required fields are non-null after build(), so calling equals on them directly cannot
      // throw.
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
      // Null here still counts as set and sends an explicit null.
      this.attachment = Input.fromNullable(attachment);
      return this;
    }

    /**
     * An optional file that can be attached to this message.
     */
    public Builder attachmentInput(@NotNull Input<FileUpload> attachment) {
      // A null wrapper is refused immediately; pass Input.absent() to leave the field out.
      this.attachment = Utils.checkNotNull(attachment, "attachment == null");
      return this;
    }

    public HelpTicketInput build() {
      Utils.checkNotNull(message, "message == null");
      Utils.checkNotNull(deviceInfo, "deviceInfo == null");
      // Builder fields are passed as they are, so building twice from one Builder gives tickets
      // sharing the same wrappers and device info.
      return new HelpTicketInput(message, deviceInfo, attachment);
    }
  }
}
