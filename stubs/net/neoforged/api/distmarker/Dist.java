// Stand-in for NeoForge (not to be had here): only what equipment_stealer calls.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
