/*
 * Runs a command through a child sh process, optionally after changing directory, and appends
 * whatever output is already readable, or an exception message, to the caller's StringBuilder.
 */
package com.taobao.accs.utl;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class ShellUtils {

    /**
     * Execute the command
     *
     * @param directory The directory to execute the command in
     * @param command The command to execute
     * @param output The output from the command
     * @return boolean true if command executed ok, false otherwise
     */
    public static boolean execShell(String directory, String command, StringBuilder output )
    {
    	Log.w("TAG.",command);  
        boolean status = true;
        Process localProcess = null;
        try
        {
        	// Commands are fed to the shell's standard input as script lines instead of being
        	// passed as arguments.
        	localProcess =Runtime.getRuntime().exec("sh");

            DataInputStream localDataInputStream = new DataInputStream(localProcess.getInputStream());
            DataOutputStream localDataOutputStream = new DataOutputStream(localProcess.getOutputStream());

            // The cd line is only sent for a non-blank directory.
            if( (directory!=null) && (!"".equals( directory.trim() ) ) )
            	localDataOutputStream.writeBytes( "cd "+directory+"\n" );
            // The trailing & backgrounds the command, so the following exit ends the shell without
            // waiting for it, and waitFor returns once sh exits.
            localDataOutputStream.writeBytes(command+" &\n");
            localDataOutputStream.writeBytes("exit \n");
            localDataOutputStream.flush();

            localProcess.waitFor();

            // Reads in a single call only the bytes available at this moment, so output produced
            // later by the backgrounded command is not included.
            byte[] buf = new byte[localDataInputStream.available()];
            localDataInputStream.read(buf);
            
            String strMsg = new String(buf);

            if( strMsg.length() != 0 )
                output.append( strMsg );
        }
        catch (Exception e)
        {
            // Any failure, including an interrupted wait, returns false and appends "Exception:"
            // plus the message.
            status = false;
            output.append( "Exception:"+e.getMessage() );
        }
        finally
        {
            // All three process streams are closed and the process destroyed whether or not the
            // run succeeded.
            if (localProcess != null) {
                Utility.closeQuietly(localProcess.getOutputStream());
                Utility.closeQuietly(localProcess.getInputStream());
                Utility.closeQuietly(localProcess.getErrorStream());
                localProcess.destroy();
            }
        }
        return status;
    }    
}
