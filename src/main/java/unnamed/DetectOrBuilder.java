package unnamed;

import com.google.protobuf.d5_2;

/**
 * Detect implements this, so getDetectlistOrBuilder can cast stored list elements to it.
 */
public interface DetectOrBuilder extends d5_2 {
}
