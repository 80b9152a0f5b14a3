package google.protobuf;

import com.google.protobuf.Internal;

/**
 * The kind of file a Malware entry of ApiScanRequestV3 describes (field file_type).
 */
public enum FileType implements Internal.EnumLite {
  APK(0),
  DEX(1),
  UNRECOGNIZED(-1);

  private final int value;

  FileType(int value) {
    this.value = value;
  }

  @Override
  public int getNumber() {
    return value;
  }
}
