package com.ibm.im.ims.cam.walkers.util;

/**
 *  Interface to allow callers to create their own implementation of something that can generate value declarations.
 */
public interface IValueClauseBuilder {
   /**
    *  Creates clause source for <em>valueText</em> starting at <em>startPos</em> and ending at <em>endPos</em>.
    *
    *  @param startPos The start position of the value clause text.
    *  @param endPos The end position of the value clause text.
    *  @param valueText The value text to be decomposed.
    *  @param isCharStr If the value text is a character string.
    *  @param isHexStr If the value text represents a hexadecimal value.
    *  @param isDecStr If the value text represents a decimal value.
    *  @return         the new value text
    */
   public String createValueDecl(
      int startPos, int endPos, String valueText, boolean isCharStr, boolean isHexStr, boolean isDecStr);
}
