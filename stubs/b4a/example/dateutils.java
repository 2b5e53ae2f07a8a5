// Stand-in for the dateutils library module (declared only: the generated code uses it as a field type).
package b4a.example;

/**
 * Empty here, unlike the dateutils library module, which has date and period subs.
 */
public class dateutils {
}
