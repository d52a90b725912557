// Replacement for Brigadier's CommandSyntaxException: a readable message for bad input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) { super(message); }
}
