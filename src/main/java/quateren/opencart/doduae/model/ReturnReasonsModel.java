/*
 * Holds one return reason as four strings: its id, display name, group id and value, each set
 * through its setter in the constructor.
 */
package quateren.opencart.doduae.model;

public class ReturnReasonsModel {
    private String name;
    private String value;
    private String return_reasonId;
    /**
     * Nothing here checks that this matches the id of the group whose child list holds this
     * reason.
     */
    private String return_reason_group_id;

    /**
     * The argument order is id, name, group id, value. The id and group id are both strings, so
     * swapping them still compiles without error.
     */
    public ReturnReasonsModel(String return_reasonId, String name, String return_reason_group_id,String value) {
        this.setReturn_reasonId(return_reasonId);
        this.setName(name);
        this.setReturn_reason_group_id(return_reason_group_id);
        this.setValue(value);
    }

    public String getReturn_reasonId() {
        return return_reasonId;
    }

    public void setReturn_reasonId(String return_reasonId) {
        this.return_reasonId = return_reasonId;
    }

    public String getReturn_reason_group_id() {
        return return_reason_group_id;
    }

    public void setReturn_reason_group_id(String return_reason_group_id) {
        this.return_reason_group_id = return_reason_group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
