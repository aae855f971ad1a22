/*
 * Holds the name, code, list type and image URL for one drawer entry, all as strings.
 */
package quateren.opencart.doduae;

class DrawerData {
    String name, code, listType ,imgURL;
    public DrawerData(String name, String code, String listType,String imgURL){
        this.name = name;
        this.code = code;
        this.listType = listType;
        this.imgURL = imgURL;
    }
}
