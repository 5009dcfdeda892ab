package com.welterex.androidsdk.photoformat;

/**
 * Same as {@link CompositeMultiviewDecoder}.
 *
 * @deprecated Use {@link CompositeMultiviewDecoder} instead.
 */
@Deprecated
public class SwissArmyMultiviewImageDecoder extends CompositeMultiviewDecoder {
}
