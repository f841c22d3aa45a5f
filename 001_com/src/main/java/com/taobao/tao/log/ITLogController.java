package com.taobao.tao.log;

/**
 * Encrypts the records of the assist log (ProfessionLogCache) before they are written.
 */
public interface ITLogController {

    byte[] ecrypted(byte[] content);
}
