/*
 * Parses split attachment deep-link segments: the literal "attachments" segment, then an
 * AttachmentRoute from just, then parsers built from queryParserFunList, and last parseEndOfInput,
 * which succeeds only when no segments remain.
 */
package com.dorralio.nxtenterprise.routing.parse

import com.dorralio.nxtenterprise.media.AttachmentRoute
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.just
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseEndOfInput
import com.dorralio.nxtenterprise.routing.parse.BaseParsers.parseString

object AttachmentRouteParser {

    /**
     * Empty, so anyOf is given an empty list of parsers.
     */
    val queryParserFunList: List<(AttachmentRoute) -> Parser<AttachmentRoute>> = emptyList()

    val parseAnyQueryParamFun = { route: AttachmentRoute ->
        anyOf(List(queryParserFunList.size) { index: Int ->
            queryParserFunList[index](route)
        })
    }


    val attachmentRouteParser = parseString("attachments")
        .then(
            just(
                AttachmentRoute()
            )
        )
        .flatMapMany(
            parseAnyQueryParamFun
        )
        .before(parseEndOfInput)

}
