/*
 * Defines encryption modes as shared constants that wrap an int value. getValue exposes that value
 * for Thrift enum handling, and findByName maps a constant's exact name back to the constant.
 */
package app.discovery.rpc;

import java.io.Serializable;
import org.apache.thrift.TEnum;

/**
 * Values are bit flags; AUTHENTICATED_EXTERNAL_ENCRYPTION combines AUTHENTICATED and
 * EXTERNAL_ENCRYPTION.
 */
public class EncryptionType implements TEnum, Serializable {

  public static final EncryptionType NO_ENCRYPTION = new EncryptionType(0);

  public static final EncryptionType EXTERNAL_ENCRYPTION = new EncryptionType(1);

  public static final EncryptionType SERVICE_ENCRYPTION = new EncryptionType(2);

  public static final EncryptionType INTERNAL_ENCRYPTION = new EncryptionType(4);

  public static final EncryptionType AUTHENTICATED = new EncryptionType(8);

  public static final EncryptionType AUTHENTICATED_EXTERNAL_ENCRYPTION = new EncryptionType(9);

  public final int value;

  /**
   * The constructor is public, so an instance built here is a different object from the constant
   * with the same value. Compare such instances by getValue, not by reference.
   */
  public EncryptionType(int value) {
    this.value = value;
  }

  /**
   * Matching is exact and case-sensitive. Unknown names and null both return null.
   */
  public static EncryptionType findByName(String name) {
    if ("NO_ENCRYPTION".equals(name)) {
      return NO_ENCRYPTION;
    }
    if ("EXTERNAL_ENCRYPTION".equals(name)) {
      return EXTERNAL_ENCRYPTION;
    }
    if ("SERVICE_ENCRYPTION".equals(name)) {
      return SERVICE_ENCRYPTION;
    }
    if ("INTERNAL_ENCRYPTION".equals(name)) {
      return INTERNAL_ENCRYPTION;
    }
    if ("AUTHENTICATED".equals(name)) {
      return AUTHENTICATED;
    }
    if ("AUTHENTICATED_EXTERNAL_ENCRYPTION".equals(name)) {
      return AUTHENTICATED_EXTERNAL_ENCRYPTION;
    }
    return null;
  }

  @Override
  public int getValue() {
    return value;
  }


}
