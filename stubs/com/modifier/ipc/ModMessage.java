/* Stand-in for the 64-bit helper app's IPC bean (com.modifier.ipc.ModMessage): launch options; the app reads none. */
package com.modifier.ipc;

public class ModMessage {
}
