/*
 * Null-tolerant emptiness checks for collections, maps and every primitive and object array type.
 * isEmpty treats null and zero length alike as empty, and each isNotEmpty overload negates the
 * matching isEmpty, so the two always give opposite answers.
 */
package jp.quatenex.android.commons.util;

import java.util.Collection;
import java.util.Map;

/**
 *
 * Collection 작업을 위한 utility 클래스. <br>
 * 
 * <ul>
 * <li>아규먼트의 null 여부 파악
 * <li>Primitive 형의 null 여부 파악
 * </ul>
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * 아규먼트가 null 이거나 비었으면 true 를 돌린다.
     * 
     * @param collection
     * @return null 또는 empty
     */
    public static boolean isEmpty(final Collection<?> collection) {
        // Null is tested first, and || short-circuits, so isEmpty() is never called on a null
        // reference.
        return collection == null || collection.isEmpty();
    }

    /**
     * Map needs its own overload because it is not a Collection; a null map and an empty map both
     * give true.
     */
    public static boolean isEmpty(final Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(final byte[] array) {
        // Only the length counts: new byte[0] gives true, while new byte[1] gives false even
        // though its single byte is 0.
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(final char[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(final double[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(final float[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(final int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(final long[] array) {
        return array == null || array.length == 0;
    }

    /**
     * By array covariance this also covers any reference array such as String[]; arrays of
     * primitives need the dedicated overloads. An array holding only null elements is not empty
     * here.
     */
    public static boolean isEmpty(final Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(final boolean[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 아규먼트가 null 이 아니고 비어 있지 않으면 true 를 돌린다.
     * 
     * @param collection
     * @return not null 이고 not empty
     */
    public static boolean isNotEmpty(final Collection<?> collection) {
        // Delegates instead of repeating the test, so changing what counts as empty in isEmpty
        // changes this too; a null collection gives false.
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(final Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(final byte[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(final char[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(final double[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(final float[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(final int[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(final long[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(final Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(final boolean[] array) {
        return !isEmpty(array);
    }

}
