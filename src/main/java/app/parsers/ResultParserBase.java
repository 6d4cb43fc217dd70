package app.parsers;

import com.google.zxing.client.result.ResultParser;

/**
 * Base class for barcode result parsers.
 */
abstract public class ResultParserBase extends ResultParser {
}
