// Stand-in for Minecraft's CommandBuildContext: registry access for command arguments, which the
// stand-in's commands do not take.
package net.minecraft.commands;

public interface CommandBuildContext {
}
