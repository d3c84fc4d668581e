package com.page.eventmanagement.Models;

/** A page request: the same pageNum and pageSize as PageModel. */
public class PaginationModel extends PageModel {
}
