/*
 * An Element entry carrying a title, an image value and an optional radio group. It always reports
 * itself as an action and never as a group section.
 */
package quateren.opencart.doduae;

import android.widget.RadioGroup;

class Child implements Element {
    public final String title;
    public int addSubLogo;
    RadioGroup rG;

    /**
     * Leaves rG null; only the three-argument constructor sets it.
     */
    public Child(String title, int addSubLogo) {
        this.title = title;
        this.addSubLogo = addSubLogo;
    }

    public Child(String title, int addSubLogo,RadioGroup rG) {
        this.title = title;
        this.addSubLogo = addSubLogo;
        this.rG = rG;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return addSubLogo;
    }

    @Override
    public boolean isAction() {
        return true;
    }

    @Override
    public boolean isGroupSection() {
        return false;
    }
}
