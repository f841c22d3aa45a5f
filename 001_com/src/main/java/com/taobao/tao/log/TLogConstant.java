package com.taobao.tao.log;

/**
 * TLog's constants: the line format, the remote commands and their error codes.
 */
public class TLogConstant {
    /** Between the fields of a line. */
    public static final String DELIMITER = "|";
    /** After each line. */
    public static final String SEPARATOR = "\n";

    /** Remote commands (the "commandID" of a task command's content). */
    public static final int COMMAND_UPLOAD_LOG = 65534;
    public static final int COMMAND_LOG_LEVEL = 65533;
    public static final int COMMAND_TRACE = 65532;
    /** The answer to a module's own command (CommandListener). */
    public static final int COMMAND_MODULE = 65527;

    /** Error codes of a command's answer. */
    public static final String ERROR_NO_LOG = "5";
    public static final String ERROR_UPLOAD = "6";
    public static final String ERROR_ZIP = "7";
    public static final String ERROR_BAD_COMMAND = "8";
}
