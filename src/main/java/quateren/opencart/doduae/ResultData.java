package quateren.opencart.doduae;

/**
 * One result of a product page. The downloadable product page keeps an empty list of these and
 * reads nothing from it.
 */
class ResultData {
}
