/*
 * Reads a whitespace-separated numeric table, starting after the first line that contains
 * "LAMBDA", into triples of the first three columns. main writes them back with the first column
 * divided by 1000, every value at four decimals, under a fixed header, and saves the result.
 */
package flage;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import app.spatial.Vector3D;
import scomponent.FileOpener;
import scomponent.FileSaver;
import scomponent.FileUtils;

public class RefractiveIndex
{
    private static ArrayList<Vector3D> readIndexTable(File aFile)
    {
        ArrayList<String> contents;
        try
        {
            // Only NullPointerException is given a message here; other failures propagate
            // unchanged.
            contents = FileUtils.readLines(aFile);
        }
        catch(NullPointerException e)
        {
            throw new NullPointerException("Refractive indices could not be loaded!");
        }

        ArrayList<Vector3D> refractiveIndices = new ArrayList<>();

        int index=FileUtils.indexOfContaining(contents, "LAMBDA")+1;
        String line;
        while(index<contents.size())
        {
            line = contents.get(index);
            // Tabs become spaces and any run of spaces separates two columns. Each row needs at
            // least three numbers.
            String[] ivals = line.trim().replace("\t"," ").replace("  "," ").split(" +");
            // A blank line trims and splits to a single empty string and is skipped. A non-numeric
            // row makes parseDouble throw.
            if(!(ivals[0].equalsIgnoreCase(""))) refractiveIndices.add(new Vector3D(Double.parseDouble(ivals[0]), Double.parseDouble(ivals[1]), Double.parseDouble(ivals[2])));
            index++;
        }

        return refractiveIndices;
    }

    public static void main(String[] args)
    {
        ArrayList<Vector3D> refractiveIndices = readIndexTable(new FileOpener(".").open());
        DecimalFormat df = new DecimalFormat("0.0000");

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FLAGE predefined - mail od Nowaka \n1 2 3 0 0 = columns for wave, Re(n), Im(n), eps1, eps2\n LAMBDA Re(N) Im(N)\n");
        // Divides the first column by 1000 and formats every value to four decimals. For example,
        // 532 becomes 0.5320.
        refractiveIndices.forEach(v3 -> stringBuilder.append(df.format(v3.x/1000)).append(" ")
                                                     .append(df.format(v3.y)).append(" ")
                                                     .append(df.format(v3.z)).append("\n"));
        new FileSaver(stringBuilder.toString(), ".").save("rf", true, false);
    }
}
