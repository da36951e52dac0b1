package valrarix._engine20;

/**
 * The engine's keeper of scene objects. The flag scene creates one but puts nothing in it.
 */
public class ThingManager
{
}
