/*
 * Holds the fields of a bug report as a GraphQL input object and writes them out when a request is
 * built. Instances come only from Builder, because the constructor is package-private. build()
 * rejects a missing summary, result, expected, stepsToReproduce or deviceInfo, while attachment
 * defaults to absent. The marshaller writes the four strings, then deviceInfo as a nested object,
 * then the attachment as an Upload custom scalar only if it was set. hashCode and equals cover all
 * six fields, and the hash is cached after first use.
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

public final class BugReportTicketInput implements InputType {
  private final @NotNull String summary;

  private final @NotNull String result;

  private final @NotNull String expected;

  private final @NotNull String stepsToReproduce;

  private final @NotNull DeviceInfoInput deviceInfo;

  /**
   * Wrapped in Input so that an attachment that was never set, and is not written at all, can be
   * told apart from one that was set.
   */
  private final Input<FileUpload> attachment;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  BugReportTicketInput(@NotNull String summary, @NotNull String result, @NotNull String expected,
      @NotNull String stepsToReproduce, @NotNull DeviceInfoInput deviceInfo,
      Input<FileUpload> attachment) {
    this.summary = summary;
    this.result = result;
    this.expected = expected;
    this.stepsToReproduce = stepsToReproduce;
    this.deviceInfo = deviceInfo;
    this.attachment = attachment;
  }

  public @NotNull String summary() {
    return this.summary;
  }

  public @NotNull String result() {
    return this.result;
  }

  public @NotNull String expected() {
    return this.expected;
  }

  public @NotNull String stepsToReproduce() {
    return this.stepsToReproduce;
  }

  public @NotNull DeviceInfoInput deviceInfo() {
    return this.deviceInfo;
  }

  /**
   * Returns null both when the attachment was never set and when it was set to null.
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
        writer.writeString("summary", summary);
        writer.writeString("result", result);
        writer.writeString("expected", expected);
        writer.writeString("stepsToReproduce", stepsToReproduce);
        // Delegates to DeviceInfoInput's marshaller; build() guarantees deviceInfo is non-null, so
        // no null guard is needed.
        writer.writeObject("deviceInfo", deviceInfo.marshaller());
        if (attachment.defined) {
          // Sent as the Upload custom scalar (CustomType.UPLOAD), so the writer handles the value
          // as a FileUpload instead of a plain string.
          writer.writeCustom("attachment", CustomType.UPLOAD, attachment.value != null ? attachment.value : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // The same multiply-by-1000003-then-XOR chain runs over six fields in declaration order; the
      // order affects the result, so reordering these steps changes every hash.
      int h = 1;
      h *= 1000003;
      h ^= summary.hashCode();
      h *= 1000003;
      h ^= result.hashCode();
      h *= 1000003;
      h ^= expected.hashCode();
      h *= 1000003;
      h ^= stepsToReproduce.hashCode();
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
    if (o instanceof BugReportTicketInput) {
      BugReportTicketInput that = (BugReportTicketInput) o;
      return this.summary.equals(that.summary)
       && this.result.equals(that.result)
       && this.expected.equals(that.expected)
       && this.stepsToReproduce.equals(that.stepsToReproduce)
       && this.deviceInfo.equals(that.deviceInfo)
       && this.attachment.equals(that.attachment);
    }
    return false;
  }

  public static final class Builder {
    private @NotNull String summary;

    private @NotNull String result;

    private @NotNull String expected;

    private @NotNull String stepsToReproduce;

    private @NotNull DeviceInfoInput deviceInfo;

    private Input<FileUpload> attachment = Input.absent();

    Builder() {
    }

    public Builder summary(@NotNull String summary) {
      this.summary = summary;
      return this;
    }

    public Builder result(@NotNull String result) {
      this.result = result;
      return this;
    }

    public Builder expected(@NotNull String expected) {
      this.expected = expected;
      return this;
    }

    public Builder stepsToReproduce(@NotNull String stepsToReproduce) {
      this.stepsToReproduce = stepsToReproduce;
      return this;
    }

    public Builder deviceInfo(@NotNull DeviceInfoInput deviceInfo) {
      this.deviceInfo = deviceInfo;
      return this;
    }

    public Builder attachment(@Nullable FileUpload attachment) {
      // fromNullable marks the field as set even for null, so passing null here sends an explicit
      // null instead of leaving attachment out.
      this.attachment = Input.fromNullable(attachment);
      return this;
    }

    public Builder attachmentInput(@NotNull Input<FileUpload> attachment) {
      // Lets a caller supply the Input wrapper directly, for example Input.absent() to leave
      // attachment out again; a null wrapper is rejected at once.
      this.attachment = Utils.checkNotNull(attachment, "attachment == null");
      return this;
    }

    public BugReportTicketInput build() {
      // The checks run in field order, so when several fields are unset, the message names the
      // first one, such as "summary == null".
      Utils.checkNotNull(summary, "summary == null");
      Utils.checkNotNull(result, "result == null");
      Utils.checkNotNull(expected, "expected == null");
      Utils.checkNotNull(stepsToReproduce, "stepsToReproduce == null");
      Utils.checkNotNull(deviceInfo, "deviceInfo == null");
      return new BugReportTicketInput(summary, result, expected, stepsToReproduce, deviceInfo, attachment);
    }
  }
}
