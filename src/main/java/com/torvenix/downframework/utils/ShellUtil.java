/*
 * Shell commands go one per line into the stdin of a single su or sh process, followed by exit.
 * The code then reads its stdout to the end and waits for it to finish. The caller always gets a
 * CommandResult, whose text stays empty unless it was asked for.
 */
package com.torvenix.downframework.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

/** Runs shell commands (as root through su when asked) and gives back what they print. */
public final class ShellUtil {
    private ShellUtil() {
    }

    public static class CommandResult {
        public String successMsg = "";
    }

    /**
     * Any exception, from starting the process to an interrupted wait, is printed and leaves
     * successMsg empty.
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        CommandResult commandResult = new CommandResult();
        try {
            Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            try (DataOutputStream os = new DataOutputStream(process.getOutputStream())) {
                for (String command : commands) {
                    os.writeBytes(command + "\n");
                }
                // The trailing exit, and closing the stream when this block ends, let the shell
                // finish so that the read loop below reaches end of stream.
                os.writeBytes("exit\n");
            }
            StringBuilder text = new StringBuilder();
            // Lines are joined with no separator, so the output "a\nb" becomes "ab".
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) text.append(line);
            }
            process.waitFor();
            if (isNeedResultMsg) commandResult.successMsg = text.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commandResult;
    }
}
