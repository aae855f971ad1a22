/*
 * Items implementing it report two flags: whether they are a group section and whether they are an
 * action.
 */
package quateren.opencart.doduae;

interface Element {
    boolean isGroupSection();
    boolean isAction();
}
