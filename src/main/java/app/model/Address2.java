package app.model;

/**
 * This Class is a pojo class for Address2
 *
 */
public final class Address2 {

    /**
     * This field stands for address 2
     * field
     */
    public String address, city, area, areaStatus, name, mobile, addressId;

    /**
     * This is the constructor of Address2 Class
     *
     * @param addressId     It is address unique id.
     * @param name          It is name of address 2.
     * @param mobile        It is mobile number.
     * @param address       It is address of user address.
     * @param city          It is city name.
     * @param area          It is area of user address
     * @param area_status   It is area status
     */
    public Address2(String addressId, String name, String mobile, String address, String city,
                    String area
            , String area_status) {
        // Values are stored as given; null or empty strings are not rejected.
        this.name = name;
        this.address = address;
        this.city = city;
        this.area = area;
        // The area_status argument lands in areaStatus, the same field setArea_status writes.
        this.areaStatus = area_status;
        this.addressId = addressId;
        // Mobile goes through its setter, so a check added to setMobile also applies here; the
        // other fields are assigned directly and would bypass their setters.
        setMobile(mobile);
    }

    /**
     * This is the setter of address,
     * address data field
     *
     * @param address This field stands for address of user.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * This is the setter of addressId field which sets unique address Id
     *
     * @param addressId This field stands for address id.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * This is the setter of area
     * field.
     *
     * @param area This field stands for area
     */
    public void setArea(String area) {
        this.area = area;
    }
    /**
     * This is the setter of area_status
     * field.
     *
     * @param area_status This field stands for area status.
     */
    public void setArea_status(String area_status) {
        this.areaStatus = area_status;
    }

    /**
     * This is the setter of city
     * field.
     *
     * @param city This is the city of the user address.
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * This is the setter of mobile number
     *
     * @param mobile This stands for mobile number.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * This is setter of name
     * field which stands for address name.
     *
     * @param name It is name of address field
     */
    public void setName(String name) {
        this.name = name;
    }

}
