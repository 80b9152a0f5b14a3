package google.protobuf;

import com.google.protobuf.Internal;

/**
 * The digest a Malware entry of ApiScanRequestV3 carries in hash_value (field hash_type).
 */
public enum HashType implements Internal.EnumLite {
  MD5(0),
  SHA1(1),
  SHA256(2),
  UNRECOGNIZED(-1);

  private final int value;

  HashType(int value) {
    this.value = value;
  }

  @Override
  public int getNumber() {
    return value;
  }
}
