/*
 * Holds the arguments for one file upload as an Apollo GraphQL input object and writes them into a
 * request. Instances come from Builder, whose build() rejects a missing uploadType or file. The
 * two optional fields stay wrapped in Input, so marshaller() can tell a field never set, which is
 * left out, from one set to null, which is sent as null. hashCode() is computed on first use and
 * then cached, which works because every field is final.
 */
package com.selvaria.holopix.type;

import com.apollographql.apollo.api.FileUpload;
import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UploadFileInput implements InputType {
  @NotNull
  private final GcsStorageType uploadType;

  @NotNull
  private final FileUpload file;

  /**
   * Wrapped in Input rather than a bare Map: Input.absent() means the key is left out of the
   * request, while Input.fromNullable(null) means it is sent as an explicit null.
   */
  private final Input<Map> customMetadata;

  private final Input<String> fileExtension;

  UploadFileInput(@NotNull GcsStorageType uploadType, @NotNull FileUpload file,
      Input<Map> customMetadata, Input<String> fileExtension) {
    this.uploadType = uploadType;
    this.file = file;
    this.customMetadata = customMetadata;
    this.fileExtension = fileExtension;
  }

  @NotNull
  public GcsStorageType uploadType() {
    return this.uploadType;
  }

  @NotNull
  public FileUpload file() {
    return this.file;
  }

  /**
   * Unwraps the Input, so this returns null both when the field was never set and when it was set
   * to null; the getter cannot tell the two apart.
   */
  @Nullable
  public Map customMetadata() {
    return this.customMetadata.value;
  }

  @Nullable
  public String fileExtension() {
    return this.fileExtension.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // The two required fields are written on every call: uploadType goes out as its raw string
        // rather than the enum itself, and the file is handed to the writer under the UPLOAD
        // custom scalar.
        writer.writeString("uploadType", uploadType.rawValue());
        writer.writeCustom("file", com.selvaria.holopix.type.CustomType.UPLOAD, file);
        // Checking defined, not value, keeps an unset field out of the request while still sending
        // a null that was set on purpose.
        if (customMetadata.defined) {
          writer.writeCustom("customMetadata", com.selvaria.holopix.type.CustomType.JSONOBJECT, customMetadata.value !=null ? customMetadata.value : null);
        }
        if (fileExtension.defined) {
          writer.writeString("fileExtension", fileExtension.value);
        }
      }
    };
  }

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  @Override
  public int hashCode() {
    // The hash is computed on the first call and reused after that; $hashCode is written before
    // the volatile flag, so a thread that sees the flag set also sees the finished hash.
    if (!$hashCodeMemoized) {
      // Each step multiplies by 1000003 and XORs in the next field's hash, letting int overflow
      // wrap silently: starting from 1, the first step gives 1000003 ^ uploadType.hashCode(), and
      // field order changes the result.
      int h = 1;
      h *= 1000003;
      h ^= uploadType.hashCode();
      h *= 1000003;
      h ^= file.hashCode();
      h *= 1000003;
      h ^= customMetadata.hashCode();
      h *= 1000003;
      h ^= fileExtension.hashCode();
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
    if (o instanceof UploadFileInput) {
      UploadFileInput that = (UploadFileInput) o;
      return this.uploadType.equals(that.uploadType)
       && this.file.equals(that.file)
       && this.customMetadata.equals(that.customMetadata)
       && this.fileExtension.equals(that.fileExtension);
    }
    return false;
  }

  public static final class Builder {
    @NotNull
    private GcsStorageType uploadType;

    @NotNull
    private FileUpload file;

    /**
     * Optional fields default to absent, so a builder that never touches them produces a request
     * without these keys.
     */
    private Input<Map> customMetadata = Input.absent();

    private Input<String> fileExtension = Input.absent();

    Builder() {
    }

    public Builder uploadType(@NotNull GcsStorageType uploadType) {
      this.uploadType = uploadType;
      return this;
    }

    public Builder file(@NotNull FileUpload file) {
      this.file = file;
      return this;
    }

    public Builder customMetadata(@Nullable Map customMetadata) {
      this.customMetadata = Input.fromNullable(customMetadata);
      return this;
    }

    public Builder fileExtension(@Nullable String fileExtension) {
      this.fileExtension = Input.fromNullable(fileExtension);
      return this;
    }

    public Builder customMetadataInput(@NotNull Input<Map> customMetadata) {
      this.customMetadata = Utils.checkNotNull(customMetadata, "customMetadata == null");
      return this;
    }

    public Builder fileExtensionInput(@NotNull Input<String> fileExtension) {
      this.fileExtension = Utils.checkNotNull(fileExtension, "fileExtension == null");
      return this;
    }

    public UploadFileInput build() {
      // Only the two required fields are checked here; a null passed to an optional plain setter
      // becomes an explicit null instead of an error.
      Utils.checkNotNull(uploadType, "uploadType == null");
      Utils.checkNotNull(file, "file == null");
      return new UploadFileInput(uploadType, file, customMetadata, fileExtension);
    }
  }
}
